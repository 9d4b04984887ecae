package com.solvatec.android.smartlink.model;

import java.io.Serializable;

/**
 * Base of the models passed between screens inside intents.
 */
public class Base implements Serializable {
}
