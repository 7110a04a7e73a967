package risk.control.sdk.core.internal.model;

import risk.model.RSContext;

/** One risk challenge, as RiskImpl handles it (the same as RSContext). */
public class RiskContext extends RSContext {
}
