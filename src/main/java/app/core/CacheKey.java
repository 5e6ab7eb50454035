package app.core;

/**
 * Key of a rendered icon bitmap: the raw icon, the colour that replaces its accent and the size.
 */
final class CacheKey {

    final int iconId;
    final int color;
    final int size;

    CacheKey(int iconId, int color, int size) {
        this.iconId = iconId;
        this.color = color;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) return false;
        CacheKey other = (CacheKey) o;
        return iconId == other.iconId && color == other.color && size == other.size;
    }

    @Override
    public int hashCode() {
        return (iconId * 31 + color) * 31 + size;
    }
}
