// Stand-in for the container framework's log levels.
package com.bytedance.ies.bullet.service.base.api;

public enum LogLevel { D, I, W, E }
