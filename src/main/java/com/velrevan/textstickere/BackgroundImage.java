/*
 * Holds one background image's file name in a package-private field.
 */
package com.velrevan.textstickere;

public class BackgroundImage {
    String fileName;


}
