/*
 * Immutable value pairing a news type with a checked state, with equality and hashing over both
 * fields.
 */
package ui.login;

import com.tortafen.model.news.NewsType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class NewsSetting {

    @NotNull
    private final NewsType type;
    private final boolean isCheck;

    public NewsSetting(@NotNull NewsType type, boolean isCheck) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.isCheck = isCheck;
    }

    @NotNull
    public final NewsType getType() {
        return type;
    }

    public final boolean isCheck() {
        return isCheck;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsSetting)) {
            return false;
        }

        NewsSetting other = (NewsSetting) o;
        // type is compared by reference, so two settings are equal only when they hold the same
        // NewsType instance and the same flag.
        if (type != other.type) return false;
        if (isCheck != other.isCheck) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equivalent to type.hashCode() * 31 + (isCheck ? 1 : 0), wrapping on int overflow; for a
        // type hashing to 5, checked gives 156 and unchecked gives 155.
        int result = type.hashCode();
        result = result * 31;

        int isCheckInt = isCheck ? 1 : 0;
        result = isCheckInt == 0 ? result : result + 1;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "NewsSetting(type=" + type + ", isCheck=" + isCheck + ")";
    }
}
