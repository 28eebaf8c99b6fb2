/*
 * Read-only holder for a subscription's kind, its start and expiry timestamps kept as unparsed
 * strings, and its auto-renew flag.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

public class V1Subscription {
    private String kind;
    private String initiationTimestampMsec;
    private String validUntilTimestampMsec;
    private boolean autoRenewing;

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getInitiationTimestampMsec() {
        return initiationTimestampMsec;
    }

    public String getKind() {
        return kind;
    }

    public String getValidUntilTimestampMsec() {
        return validUntilTimestampMsec;
    }
}
