// Stands in for the connection result of Google Play services (shrunken names).
package com.e.a.a.a;

public class a {
}
