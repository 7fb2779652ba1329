package com.dalnovo.common;

import java.io.Serializable;

/**
 * @classTitle ICurrentUser.java
 * @classDesc 当前用户
 */
public interface ICurrentUser<ID extends Serializable> {

    /**
     * ID of the user acting in the current context; the type parameter requires it to be
     * Serializable.
     */
    ID getCurrentUserID();

}
