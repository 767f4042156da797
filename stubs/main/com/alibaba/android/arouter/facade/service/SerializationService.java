package com.alibaba.android.arouter.facade.service;

/** Stand-in for ARouter's object serialisation service; no implementation is registered. */
public interface SerializationService {
}
