// Stand-in for the container framework's schema config.
package com.bytedance.ies.bullet.service.sdk;

public class SchemaConfig {
}
