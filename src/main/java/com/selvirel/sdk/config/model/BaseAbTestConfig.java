package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Base of the A/B config models.
 */
public class BaseAbTestConfig implements Serializable {
}
