/*
 * Declares an empty class with no fields or methods.
 */
package TSD.apull.uilt;

public class PlayList {

}
