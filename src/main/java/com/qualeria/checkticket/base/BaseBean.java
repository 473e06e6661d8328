package com.qualeria.checkticket.base;

import java.io.Serializable;

/**
 * Every bean is Serializable, since beans and their lists travel in Intents.
 */
public class BaseBean implements Serializable {
}
