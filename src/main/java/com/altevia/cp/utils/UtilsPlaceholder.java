/*
 * Declares an empty public class with no members or behavior.
 */
package com.altevia.cp.utils;

public class UtilsPlaceholder {
}
