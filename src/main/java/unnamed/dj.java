/*
 * Immutable pair of a non-null ly and session id, returned by b() and c(), with equals and
 * hashCode built from both.
 */
package unnamed;

final class dj extends cz {
  private final ly report;
  private final String sessionId;

  /**
   * Both arguments are null-checked here, so equals and hashCode dereference the fields without
   * further checks.
   */
  dj(ly report, String sessionId) {
    if (report == null) {
      throw new NullPointerException("Null report");
    }
    this.report = report;
    if (sessionId == null) {
      throw new NullPointerException("Null sessionId");
    }
    this.sessionId = sessionId;
  }

  @Override
  public ly b() {
    return report;
  }

  @Override
  public String c() {
    return sessionId;
  }

  @Override
  public String toString() {
    return "CrashlyticsReportWithSessionId{"
        + "report=" + report
        + ", sessionId=" + sessionId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any cz with equal b() and c() values compares equal, not only another dj.
    if (o instanceof cz) {
      cz that = (cz) o;
      return (this.report.equals(that.b()))
           && (this.sessionId.equals(that.c()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Mixes both hashes with the multiplier 1000003 and XOR, keeping it consistent with equals.
    h$ *= 1000003;
    h$ ^= report.hashCode();
    h$ *= 1000003;
    h$ ^= sessionId.hashCode();
    return h$;
  }

}
