/*
 * Starts an application. It parses arguments, initialises the common core for the home directory,
 * and builds one Guice injector from an ApplicationModule, which binds Lifecycle to the app class,
 * plus any extra modules. With --install-service it stops the app, installs the service and calls
 * Shutdown.exit with 0 on success or 111 otherwise. Without it, it runs startup tasks, archives
 * logs and starts the app. Any exception is logged and ends in exit status 1.
 */
package di;

import app.heap.Shutdown;
import app.startup.StartupTasks;
import service.nssm.NssmService;
import cli.args.ArgumentParser;
import core.CommonCore;
import core.Lifecycle;
import core.logging.LogArchiver;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiceBootstrap {

   private static final Logger log = LoggerFactory.getLogger(GuiceBootstrap.class);

   public static void run(String homeDirectoryName,
                          Class<? extends Lifecycle> appClass,
                          String[] args,
                          Module... modules) {
      try {

         ArgumentParser arguments = new ArgumentParser(args);
         CommonCore.init(homeDirectoryName);

         List<Module> injectorConf = new ArrayList<>();
         // ApplicationModule already binds Lifecycle and ServiceLocator, so the extra modules must
         // not bind them again, since Guice rejects duplicate bindings.
         injectorConf.add(new ApplicationModule(appClass));
         Collections.addAll(injectorConf, modules);
         Injector injector = Guice.createInjector(injectorConf);


         if (arguments.hasArgument("--install-service")) {
            Lifecycle app = injector.getInstance(Lifecycle.class);
            app.stop();
            NssmService nssmService = injector.getInstance(NssmService.class);
            int exitCode = nssmService.install() ? 0 : 111;
            app.release();
            Shutdown.exit(exitCode);
         } else {
            injector.getInstance(StartupTasks.class).start();
            injector.getInstance(LogArchiver.class).archiveLogs();

            Lifecycle instance = injector.getInstance(Lifecycle.class);
            instance.start();
         }
      } catch (Exception e) {
         log.error("FATAL: error while starting application. Shutting down", e);
         Shutdown.exit(1);
      }
   }

}
