// Stand-in for the resource loader SDK's response (an outside SDK); callers only pass it on.
package com.bytedance.forest.model;

public class Response {
}
