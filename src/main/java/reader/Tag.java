/*
 * Empty interface that declares no methods or constants.
 */
package reader;

interface Tag {
}
