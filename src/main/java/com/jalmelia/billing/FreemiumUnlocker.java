/*
 * An empty public class with no fields, methods or explicit constructor.
 */
package com.jalmelia.billing;

public class FreemiumUnlocker {
}
