// Stand-in for the vendor SDK's obfuscated type `kh`, which no registry serves: only the member
// shape that ll.java calls (a request whose g() ll.a reads).
package com.jalvolia.sdk;

abstract class kh {
    abstract boolean g();
}
