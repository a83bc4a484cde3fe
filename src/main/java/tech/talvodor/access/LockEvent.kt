/*
 * Declares an empty marker class whose only data is its type.
 */
package tech.talvodor.access

import android.annotation.SuppressLint
import androidx.annotation.Keep

@SuppressLint("UnsafeOptInUsageError")
@Keep
class LockEvent
