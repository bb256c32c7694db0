/*
 * Keeps one Payload, fixed by the constructor and exposed directly as a final field.
 */
package wrap;

import model.Payload;

@Deprecated
public class LegacyPayloadWrapper {
    public final Payload wrapped;

    public LegacyPayloadWrapper(Payload wrapped) {
        this.wrapped = wrapped;
    }
}
