/*
 * Holds the formatted text and the index lists mapping positions in both directions.
 */
package formatting

data class Transformation(
  val formatted: String?,
  val originalToTransformed: ArrayList<Int>,
  val transformedToOriginal: ArrayList<Int>
)
