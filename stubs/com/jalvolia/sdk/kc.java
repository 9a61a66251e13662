// Stand-in for the vendor SDK's obfuscated type `kc`, which no registry serves: only the member
// shapes that ll.java calls (a URL whose h() is the path and i() the query, which may be null).
package com.jalvolia.sdk;

abstract class kc {
    abstract String h();

    abstract String i();
}
