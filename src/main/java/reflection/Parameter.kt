/*
 * Marker for a parameter, carrying only annotations. callBy uses it as the map key.
 */
package reflection

interface Parameter : Annotated {

}
