// Stand-in for Fast Android Networking's request priority (no registry here serves it); OkHttp has none.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
