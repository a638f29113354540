/*
 * Mutable message implementing MessageView, with empty-string fields, a hop budget of 25 and no
 * expiration date by default. MessageRouter lowers ttl on each dispatch and drops the message when
 * it reaches zero; it treats a null expiration as never expiring.
 */
package rpc2.messaging.message;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Message implements MessageView {
  private String destination = "";
  private String content = "";
  private Date expiration;
  /**
   * The default of 25 allows 24 dispatches: the 25th decrement reaches 0 and the message is
   * dropped.
   */
  private int ttl = 25;
  private String respondTo = "";
  private String origin = "";
  /**
   * Marks router-generated unreachable notices; the router never sends an unreachable notice about
   * such a message.
   */
  private boolean icmp = false;
  private int code = 0;

  public Message(String destination, String content) {
    this.destination = destination;
    this.content = content;
  }

  public Message() {
  }

  @Override
  public String getDestination() {
    return destination;
  }

  @Override
  public String getContent() {
    return content;
  }

  public void setRespondTo(String respondTo) {
    this.respondTo = respondTo;
  }

  public void setOrigin(String value) {
    this.origin = value;
  }

  @Override
  public String getOrigin() {
    return origin;
  }

  public void setExpiration(Date expiration) {
    this.expiration = expiration;
  }

  @Override
  public Date getExpiration() {
    return expiration;
  }

  @Override
  public void setTtl(int ttl) {
    this.ttl = ttl;
  }

  @Override
  public int getTtl() {
    return ttl;
  }

  @Override
  public String toString() {
    // Produces a reflective multi-line dump of every field, content included.
    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
  }

  @Override
  public String getRespondTo() {
    return respondTo;
  }

  @Override
  public boolean isIcmp() {
    return icmp;
  }

  public void setIcmp(boolean value) {
    this.icmp = value;
  }

  @Override
  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }
}
