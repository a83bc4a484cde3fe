/*
 * Pairs a question id with the given answer, both as strings.
 */
package tech.talvodor.access

data class AnswerEvent(
    var questionId: String,
    var answer: String
)
