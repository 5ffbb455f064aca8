// Stand-in for the event platform's servers: one area of its web services (configuration, login,
// events, profile, ...). Every public class of package standin whose name ends in "Api" and that
// implements Area is found and registered by StandInServer when it starts.
package standin;

public interface Area {

    /** Adds this area's endpoints to the route table. */
    void register(Router router);
}
