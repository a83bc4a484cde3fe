/*
 * Builds, once when the class is first initialized, a lookup table from string keys to French
 * interface texts. The static block fills a fixed-size array of Kotlin pairs, one key and its text
 * per slot, then hands the whole array to Kotlin's mapOf to produce the map published in the
 * public field. Texts that contain braces, such as {app_name}, {duration} or {count}, are stored
 * with those tokens as literal characters; nothing here replaces them. Keys follow a
 * prefix-per-screen pattern: newsletter_, pass_, form_, gdpr_ and so on.
 */
package app.i18n;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/** FrenchTranslations provides literals in French */
public abstract class FrenchTranslations {
  /**
   * Assigned exactly once, at the end of the static block. Lookups by key return the French text,
   * or null for a key that is not among the pairs.
   */
  public static final Map<String, String> translations;

  static {
    // The array length must match the number of assigned slots (0 to 124). A slot left unassigned
    // stays null, and the mapOf call at the end would then fail while the class initializes,
    // leaving the class unusable. An index past 124 throws ArrayIndexOutOfBoundsException instead.
    // When adding a key, raise the length and use the next free index.
    Pair[] pairs = new Pair[125];
    // The array is raw-typed, so the compiler does not check that each slot holds a String key and
    // a String value. Every entry here relies on TuplesKt.to with two string literals to keep that
    // true.
    pairs[0] = TuplesKt.to("no_thanks", "Non, merci");
    pairs[1] = TuplesKt.to("thanks", "L'article est maintenant débloqué, bonne lecture !");
    pairs[2] = TuplesKt.to("subscribe_link", "Je m'abonne");
    pairs[3] = TuplesKt.to("back", "Retour");
    pairs[4] = TuplesKt.to("or", "OU");
    pairs[5] = TuplesKt.to("unlocked", "Article débloqué");
    pairs[6] = TuplesKt.to("login_link", "Je me connecte");
    pairs[7] = TuplesKt.to("login_facebook", "Connexion avec Facebook");
    pairs[8] = TuplesKt.to("login_google", "Connexion avec Google");
    pairs[9] = TuplesKt.to("login_email", "Connexion avec e-mail");
    pairs[10] = TuplesKt.to("login_or", "Ou");
    // {app_name} recurs in many later values, so whatever fills it must handle the same token
    // across different keys.
    pairs[11] = TuplesKt.to("signature", "Cet article vous est offert par {app_name} dans le but de vous faire découvrir ses formules d'abonnement. Convaincu(e) ?");
    pairs[12] = TuplesKt.to("signature_button", "Abonnez-vous.");
    pairs[13] = TuplesKt.to("popover", "Nous avons le plaisir de vous offrir l’accès à cet article réservé aux abonnés.");
    pairs[14] = TuplesKt.to("popover_accept", "Merci, j'en profite !");
    pairs[15] = TuplesKt.to("popover_mobile", "Article gratuit");
    pairs[16] = TuplesKt.to("video_title", "Besoin de lire cet article réservé aux abonnés ?");
    pairs[17] = TuplesKt.to("video_desc", "Cela tombe bien, {app_name} souhaite vous donner un avant-goût de son offre abonnés contre le visionnage d’un spot publicitaire.");
    pairs[18] = TuplesKt.to("video_button", "Ok, je visionne le spot pour lire l’article");
    // Stored as plain text rather than a number, so it is displayed as written and carries no
    // duration logic. The pass_ group repeats the same value at index 46.
    pairs[19] = TuplesKt.to("video_before_skip", "Vous pourrez ignorer l'annonce dans {skip_remaining}s");
    // {duration} appears in both pass_title and pass_desc. Both texts expect the same token
    // spelling to be filled.
    pairs[20] = TuplesKt.to("video_skip", "Passer");
    pairs[21] = TuplesKt.to("video_remaining", "Votre article sera débloqué dans {remaining}s");
    // The pass_ input, error, opt-in and data-process texts mirror the newsletter_ ones word for
    // word but sit under their own keys. Editing one group does not change the other.
    pairs[22] = TuplesKt.to("fail_title", "Ouuups !");
    pairs[23] = TuplesKt.to("fail_text", "Un de nos serveurs ne semble pas s'être réveillé ce matin. Nos meilleurs rob... ingénieurs sont déjà sur le coup !");
    pairs[24] = TuplesKt.to("fail_button", "J'essaye autre chose");
    pairs[25] = TuplesKt.to("newsletter_title", "Besoin de lire cet article réservé aux abonnés ?");
    pairs[26] = TuplesKt.to("newsletter_desc", "Abonnez-vous à la newsletter {newsletter_name} pour ne rien rater de l'actualité et nous vous offrons l'accès à cet article.");
    pairs[27] = TuplesKt.to("newsletter_input", "Votre adresse email");
    pairs[28] = TuplesKt.to("newsletter_button", "Merci, j'en profite !");
    pairs[29] = TuplesKt.to("newsletter_email_error", "Le format d'email n'est pas valide. Veuillez réessayer.");
    pairs[30] = TuplesKt.to("newsletter_invalid_email_error", "L'adresse email est invalide ou n'existe pas.");
    pairs[31] = TuplesKt.to("newsletter_optin_label", "J'accepte que mon email soit collecté pour que {app_name} m'envoie des newsletters (requis)");
    pairs[32] = TuplesKt.to("newsletter_optin_link", "Où vont mes données ?");
    pairs[33] = TuplesKt.to("newsletter_processed_data", "adresse email");
    pairs[34] = TuplesKt.to("newsletter_data_process_purpose", "envoi de newsletter");
    pairs[35] = TuplesKt.to("newsletter_data_process_duration", "24 mois");
    pairs[36] = TuplesKt.to("pass_title", "Nous vous offrons l'accès illimité à nos articles pendant {duration} jours !");
    pairs[37] = TuplesKt.to("pass_desc", "Inscrivez-vous gratuitement et sans engagement pour accéder numériquement à tous les articles du site pendant {duration} jours.");
    pairs[38] = TuplesKt.to("pass_input", "Votre adresse email");
    pairs[39] = TuplesKt.to("pass_button", "Je profite du Pass gratuit");
    pairs[40] = TuplesKt.to("pass_email_error", "Le format d'email n'est pas valide. Veuillez réessayer.");
    pairs[41] = TuplesKt.to("pass_invalid_email_error", "L'adresse email est invalide ou n'existe pas.");
    pairs[42] = TuplesKt.to("pass_optin_label", "J'accepte que mon email soit collecté pour que {app_name} m'envoie des newsletters (requis)");
    // Some values are image addresses rather than prose, here and at index 61. They live in the
    // same map, so a lookup by key returns them exactly like any text.
    pairs[43] = TuplesKt.to("pass_optin_link", "Où vont mes données ?");
    pairs[44] = TuplesKt.to("pass_processed_data", "adresse email");
    pairs[45] = TuplesKt.to("pass_data_process_purpose", "envoi de newsletter");
    pairs[46] = TuplesKt.to("pass_data_process_duration", "24 mois");
    pairs[47] = TuplesKt.to("subscription_title", "Cet article est réservé aux abonnés.");
    pairs[48] = TuplesKt.to("subscription_desc", "Pour profiter pleinement de l'ensemble de ses articles, {app_name} vous propose de découvrir ses offres d'abonnement.");
    pairs[49] = TuplesKt.to("subscription_button", "Découvrir les offres");
    pairs[50] = TuplesKt.to("link_title", "Cet article est réservé aux abonnés.");
    pairs[51] = TuplesKt.to("link_desc", "{app_name} vous suggère de vous rendre sur la page Web suivante.");
    pairs[52] = TuplesKt.to("link_button", "Visiter la page");
    pairs[53] = TuplesKt.to("adblock_title", "Cet article contre votre Adblock !");
    pairs[54] = TuplesKt.to("adblock_desc", "Désactivez votre bloqueur de publicités et nous vous offrons cet article réservé aux abonnés.");
    pairs[55] = TuplesKt.to("adblock_alternative_title", "Besoin de lire cet article réservé aux abonnés ?");
    // "(s)" covers both singular and plural in one text, so no plural selection is done for
    // {count}. A count of 1 and a count of 5 both read "article(s)".
    pairs[56] = TuplesKt.to("adblock_alternative_desc", "Désactivez votre bloqueur de publicités et découvrez vos options pour lire cet article premium.");
    pairs[57] = TuplesKt.to("adblock_button", "Comment désactiver mon bloqueur ?");
    pairs[58] = TuplesKt.to("adblock_step1", "Cliquez sur l’icône Adblock/Ghostery/uBlock en haut de votre navigateur.");
    pairs[59] = TuplesKt.to("adblock_step1_image", "https://cdn.exemplum.example/assets/paywall/adblock-step-1.svg");
    pairs[60] = TuplesKt.to("adblock_step2", "Cliquez sur la ligne, le lien ou le bouton pour ne plus bloquer ce site.");
    pairs[61] = TuplesKt.to("adblock_step2_image", "https://cdn.exemplum.example/assets/paywall/adblock-step-2.svg");
    pairs[62] = TuplesKt.to("adblock_step3", "Et voilà ! L’article se débloquera automatiquement après la désactivation.");
    pairs[63] = TuplesKt.to("adblock_done", "C'est fait");
    pairs[64] = TuplesKt.to("gift_title", "Besoin de lire cet article réservé aux abonnés ?");
    pairs[65] = TuplesKt.to("gift_desc", "Pour vous faire découvrir tout l’intérêt de ses offres d’abonnement, {app_name} vous offre l’accès à cet article réservé aux abonnés.");
    pairs[66] = TuplesKt.to("gift_button", "Merci, je profite de cet article offert !");
    pairs[67] = TuplesKt.to("question_title", "Cet article offert contre votre avis !");
    pairs[68] = TuplesKt.to("question_desc", "Aidez-nous à mieux vous connaître et nous vous offrons l’accès à cet article réservé aux abonnés.");
    pairs[69] = TuplesKt.to("question_button", "Merci, j'en profite !");
    pairs[70] = TuplesKt.to("unlock_desc", "Pour faire découvrir la qualité de nos contenus, nous offrons l'accès à plusieurs articles premium.");
    pairs[71] = TuplesKt.to("unlock_button", "Je m'abonne");
    // {fields} is a single token inside one sentence. Listing several invalid fields means putting
    // them all into that one slot.
    pairs[72] = TuplesKt.to("unlock_remaining", "{count} article(s) restant");
    pairs[73] = TuplesKt.to("viewpay_title", "Besoin de lire cet article réservé aux abonnés ?");
    pairs[74] = TuplesKt.to("viewpay_desc", "Découvrez notre offre abonnés contre le simple visionnage d'un spot publicitaire");
    // Indexes 91 to 93 give one date-format message per field order: day-month-year,
    // month-day-year and year-month-day. A new order would need its own key.
    pairs[75] = TuplesKt.to("viewpay_button", "Voir la publicité Viewpay");
    pairs[76] = TuplesKt.to("consent_title", "Besoin de lire cet article réservé aux abonnés ?");
    pairs[77] = TuplesKt.to("consent_desc", "Soutenez le journalisme : Choisissez une des deux options ci-dessous pour accéder à votre contenu");
    pairs[78] = TuplesKt.to("consent_button", "Je donne mon consentement");
    pairs[79] = TuplesKt.to("consent_alternative", "Je préfère une alternative");
    pairs[80] = TuplesKt.to("form_title", "Besoin de lire cet article réservé aux abonnés ?");
    pairs[81] = TuplesKt.to("form_desc", "Remplissez ce formulaire et nous vous offrons l’accès à cet article");
    // The value begins with a space, so placing it directly after a label keeps a gap between the
    // words. Trimming it would run the two words together.
    pairs[82] = TuplesKt.to("form_button", "Merci, j'en profite !");
    pairs[83] = TuplesKt.to("form_optin_label", "J'accepte que mes informations soient collectées par {app_name} (requis)");
    pairs[84] = TuplesKt.to("form_optin_link", "Où vont mes données ?");
    pairs[85] = TuplesKt.to("form_processed_data", "(information manquante)");
    pairs[86] = TuplesKt.to("form_data_process_purpose", "(information manquante)");
    // The whole value is the {app_name} token, so the displayed text is entirely what fills that
    // token.
    pairs[87] = TuplesKt.to("form_data_process_duration", "(information manquante)");
    pairs[88] = TuplesKt.to("form_fields_error", "Certains champs sont incorrects : {fields}");
    pairs[89] = TuplesKt.to("form_email_error", "Le format de l'adresse email est incorrect");
    pairs[90] = TuplesKt.to("form_invalid_email_error", "L'adresse email est invalide ou n'existe pas.");
    pairs[91] = TuplesKt.to("form_date_dmy_error", "La date doit être au format JJ/MM/AAAA");
    pairs[92] = TuplesKt.to("form_date_mdy_error", "La date doit être au format MM/JJ/AAAA");
    pairs[93] = TuplesKt.to("form_date_ymd_error", "La date doit être au format AAAA/MM/JJ");
    pairs[94] = TuplesKt.to("form_unknown_error", "Une erreur inconnue est survenue. Veuillez réessayer.");
    pairs[95] = TuplesKt.to("form_phone_error", "Le format du numéro de téléphone est incorrect");
    pairs[96] = TuplesKt.to("form_empty_error", "Ce champ est obligatoire.");
    pairs[97] = TuplesKt.to("form_format_error", "Ce champ est invalide.");
    pairs[98] = TuplesKt.to("form_optional", " (facultatif)");
    pairs[99] = TuplesKt.to("form_show", "Afficher");
    pairs[100] = TuplesKt.to("form_hide", "Cacher");
    // {userId} and {appUrl} use camelCase, while the other tokens use snake_case. A filler must
    // match each spelling exactly, or the braces stay visible in the text.
    pairs[101] = TuplesKt.to("optin_label", "J'accepte que mes informations soient collectées par {app_name}");
    // The \n is a Java escape that puts a real line break inside the value. The two contact lines
    // therefore arrive as one string with an embedded newline.
    pairs[102] = TuplesKt.to("optin_link", "Où vont mes données ?");
    pairs[103] = TuplesKt.to("process_ordering_institution", "{app_name}");
    pairs[104] = TuplesKt.to("gdpr_title", "Où vont mes données ?");
    pairs[105] = TuplesKt.to("gdpr_desc", "À propos des données collectées");
    pairs[106] = TuplesKt.to("gdpr_processed_data_title", "Donnée collectée :");
    pairs[107] = TuplesKt.to("gdpr_process_ordering_institution_title", "Donneur d'ordre :");
    pairs[108] = TuplesKt.to("gdpr_data_processor_title", "Organisme collecteur (sous-traitant) :");
    pairs[109] = TuplesKt.to("gdpr_data_processor", "Exemplum");
    pairs[110] = TuplesKt.to("gdpr_data_processor_tooltip", "https://exemplum-tech.example/privacy-policy");
    pairs[111] = TuplesKt.to("gdpr_data_process_purpose_title", "But de la collecte :");
    pairs[112] = TuplesKt.to("gdpr_data_process_duration_title", "Durée du traitement :");
    pairs[113] = TuplesKt.to("gdpr_rights_title", "Vos droits");
    pairs[114] = TuplesKt.to("gdpr_rights_desc", "Accès, rectification, mise à jour, effacement, portabilité, opposition pour des motifs légitimes, limitation du traitement, indication du sort de la donnée en cas de décès.");
    pairs[115] = TuplesKt.to("gdpr_rights_button", "Exercer vos droits");
    pairs[116] = TuplesKt.to("gdpr_rights_link_subject", "Exercer mes droits");
    pairs[117] = TuplesKt.to("gdpr_rights_link_body", "Je souhaite exercer mon droit de suppression immédiate de toutes les données collectées concernant mon identifiant unique [{userId}] sur le site [{appUrl}]. Cet email sera traité automatiquement.");
    pairs[118] = TuplesKt.to("gdpr_rights_tooltip", "Par email : data@exemplum.example\nPar courrier : Exemplum, 1 rue Exemple 00000 Ville");
    pairs[119] = TuplesKt.to("gdpr_conformity_title", "Nous mettons tous nos moyens en œuvre pour nous conformer au RGPD");
    pairs[120] = TuplesKt.to("gdpr_conformity_title_tooltip", "Règlement Européen sur la Protection des Données Personnelles");
    pairs[121] = TuplesKt.to("gdpr_conformity_desc", "Politiques de données :");
    pairs[122] = TuplesKt.to("gdpr_conformity_ordering_institution_button", "Donneur d'ordre");
    pairs[123] = TuplesKt.to("gdpr_conformity_processing_institution_button", "Organisme collecteur");
    pairs[124] = TuplesKt.to("gdpr_conformity_processing_institution_link", "https://www.exemplum.example/gdpr");
    // mapOf copies the pairs in array order. If two pairs ever shared a key, the later one's text
    // would win without any error, so a duplicated key silently loses the earlier text.
    translations = MapsKt.mapOf(pairs);
  }
}
