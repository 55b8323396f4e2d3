// Stand-in for the container framework's base of its services.
package com.bytedance.ies.bullet.service.base.impl;

public abstract class BaseBulletService {
}
