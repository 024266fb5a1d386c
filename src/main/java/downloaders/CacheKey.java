/*
 * Cache key for ImageLoader's memory cache, pairing a url with the sample size it was decoded at.
 */
package downloaders;

public final class CacheKey implements Comparable {

  private String url;

  private Integer sampleSize;

  /**
   * Orders by sample size first, then by url; the same instance compares equal without reading
   * fields.
   */
  public final int compareTo(Object o) {
    CacheKey other = (CacheKey) o;
    int result;
    if (other == this) {
      result = 0;
    } else {
      result = sampleSize.compareTo(other.sampleSize);
      if (result == 0) {
        result = url.compareTo(other.url);
      }
    }
    return result;
  }

  public CacheKey(String url, Integer sampleSize) {
    this.url = url;
    this.sampleSize = sampleSize;
  }
}
