package model;

/** The payload that the deprecated wrap.LegacyPayloadHolder and LegacyPayloadWrapper keep a reference to. */
public class Payload {
}
