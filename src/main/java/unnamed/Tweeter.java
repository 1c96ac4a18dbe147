/*
 * Holds a message string; tweet builds a Tweeter and discards it.
 */
package unnamed;

public class Tweeter {

  private String message;

  public Tweeter(String message) {
    this.message = message;
  }

  public static void tweet() {
    Tweeter t = new Tweeter("tweet!");
  }
}
