/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.addressbook.service;

public class AddressBookManagerFactory
{
  private static final AddressBookManager INSTANCE = new AddressBookManager();

  public static AddressBookManager getInstance()
  {
    return INSTANCE;
  }
}
