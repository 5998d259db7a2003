/*
 * Serializable root for data beans, with a fixed serialVersionUID.
 */
package com.aldetro.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 3221997998062304497L;
	
}
