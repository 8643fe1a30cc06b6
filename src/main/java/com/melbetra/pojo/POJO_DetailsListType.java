/*
 * Declares an empty class with no fields or methods.
 */
package com.melbetra.pojo;

public class POJO_DetailsListType {
}
