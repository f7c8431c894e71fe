/*
 * Needs at least two pairs and returns the second pair's number only when both pairs' strings are
 * blank, so [("",1),(" ",7)] gives 7. Fewer than two pairs makes the index throw.
 */
package app.device

object ValidatePairsLambda : (List<Pair<String, Int>>) -> Int? {
    override operator fun invoke(p1: List<Pair<String, Int>>): Int? = p1.run {
        val (latAlternate) = this[0]
        val (lonAlternate, lon) = this[1]
        if (latAlternate.isBlank() && lonAlternate.isBlank()) {
            lon
        } else null
    }
}
