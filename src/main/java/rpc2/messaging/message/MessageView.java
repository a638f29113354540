/*
 * Read view of a message used by the router; setTtl is its only mutator, which lets dispatch count
 * hops.
 */
package rpc2.messaging.message;

import java.util.Date;

public interface MessageView {

  boolean isIcmp();

  String getDestination();

  String getContent();

  String getRespondTo();

  String getOrigin();

  Date getExpiration();

  void setTtl(int ttl);

  int getTtl();

  int getCode();
}
