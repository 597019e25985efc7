/*
 * Declares an empty final class with no members or behavior.
 */
package com.rennerel.mobile.rest;

public final class ApiHelper  {
}
