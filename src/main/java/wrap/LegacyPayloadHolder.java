/*
 * Holds one Payload reference, set once at construction and read through a public final field.
 */
package wrap;

import model.Payload;

@Deprecated
public class LegacyPayloadHolder {
    public final Payload wrapped;

    public LegacyPayloadHolder(Payload wrapped) {
        this.wrapped = wrapped;
    }
}
