// The container framework's async layout params of a Lynx view: the project holds them as the hybrid kit's class.
package com.bytedance.ies.bullet.lynx

typealias LynxAsyncLayoutParam = com.bytedance.lynx.hybrid.LynxAsyncLayoutParam
