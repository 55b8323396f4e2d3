// Stand-in for the template engine's value types (com.zenlafen.react.bridge).
package com.zenlafen.react.bridge;

public enum ReadableType { Null, Boolean, Number, String, Map, Array }
