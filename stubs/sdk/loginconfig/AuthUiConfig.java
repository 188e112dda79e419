// Stand-in for the one-key (carrier number) login SDK, which no registry serves: the look of the
// authorisation page. The stand-in shows no such page, so the config holds nothing.
package loginconfig;

public class AuthUiConfig {
}
