// Stand-in for the ad SDK's ad request; Builder.a() builds it.
package unnamed;

public class AdRequest {

    public static class Builder {

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
