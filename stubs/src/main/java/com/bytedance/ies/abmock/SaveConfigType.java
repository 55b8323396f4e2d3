// Stand-in for the host's AB-config value kinds (com.bytedance.ies.abmock).
package com.bytedance.ies.abmock;

public class SaveConfigType {
    public enum ConfigType { BOOLEAN, INT, LONG, FLOAT, STRING, OBJECT }
}
