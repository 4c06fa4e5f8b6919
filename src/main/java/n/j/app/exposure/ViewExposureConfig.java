/*
 * An immutable value holding an optional area ratio and a visual-diagnosis flag. It supports
 * defaulted constructor arguments selected by a bit mask, plus field-wise equality, hashing and a
 * string form.
 */
package n.j.app.exposure;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.telemetry.StringBuilderUtil;

public final class ViewExposureConfig {
    public final Float areaRatio;
    public final Boolean visualDiagnosis;

    /**
     * Mask 3 sets both bits, giving a null areaRatio and a false visualDiagnosis.
     */
    public ViewExposureConfig() {
        this(null, null, 3, null);
    }

    public ViewExposureConfig(Float areaRatio, Boolean visualDiagnosis) {

        this.areaRatio = areaRatio;
        this.visualDiagnosis = visualDiagnosis;
    }

    /**
     * Bit 1 of mask replaces areaRatio with null, and bit 2 replaces visualDiagnosis with false;
     * the marker is not used. For example, mask 1 with (0.5f, true) gives (null, true).
     */
    public ViewExposureConfig(Float areaRatio, Boolean visualDiagnosis, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : areaRatio, (mask & 2) != 0 ? Boolean.FALSE : visualDiagnosis);
    }

    public final Float getAreaRatio() {
        return areaRatio;
    }

    public final Boolean getVisualDiagnosis() {
        return visualDiagnosis;
    }

    /**
     * Two configs are equal when both fields are equal, and two nulls count as equal.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof ViewExposureConfig)) {
                return false;
            }
            ViewExposureConfig other = (ViewExposureConfig) o;
            if (!Intrinsics.areEqual(areaRatio, other.areaRatio) || !Intrinsics.areEqual(visualDiagnosis, other.visualDiagnosis)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash is 31 times the ratio's hash plus the flag's hash, with null counting as 0. For
     * example, (null, null) hashes to 0.
     */
    public int hashCode() {
        Float f = areaRatio;
        int i = 0;
        int hashCode = (f != null ? f.hashCode() : 0) * 31;
        Boolean bool = visualDiagnosis;
        if (bool != null) {
            i = bool.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return StringBuilderUtil.newStringBuilder("ViewExposureConfig(areaRatio=").append(areaRatio).append(", visualDiagnosis=").append(visualDiagnosis).append(")").toString();
    }
}
