/*
 * Mails an alert on each exhausting-space callback, with the core id in subject and body and the
 * current free percentage in the body; the previous percentage is not used. For current 4 the body
 * ends with "it's 4%".
 */
package watchdog.diskspace;

import core.CoreInfo;

import messaging.mail.MailSender;
import messaging.mail.SimpleMessage;

import javax.inject.Inject;

public class DiskSpaceMailAlerter implements DiskSpaceListener {

    private final CoreInfo core;
    private final MailSender mailService;

    @Inject
    public DiskSpaceMailAlerter(CoreInfo core, MailSender mailService) {
        this.core = core;
        this.mailService = mailService;
    }

    @Override
    public void onSpaceExhausting(int last, int current) {
        String coreId = core.getId();
        String subject = String.format("watchdog %s - Disk space exhausting", coreId);
        String body = String.format("Check free disk space on %s because it's %d%%", coreId, current);

        mailService.send(new SimpleMessage(subject, body));
    }

}
