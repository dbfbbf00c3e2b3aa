/*
 * Runs one of several deferred jobs chosen by kind, casting target and argument back in each
 * branch. Kinds 0 to 2 save app info, push the current screen to a bound service, and reconnect
 * after a service disconnect. Kinds 3 to 5 feed continuation results into a completion or holder,
 * and kind 6 times out a pending request in a MessengerIpcClient. Any other kind dispatches an
 * intent on a background thread and then finishes it.
 */
package app.core;

import android.content.ComponentName;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CancellationException;

import iid.FailureResponse;
import iid.IntentDispatcher;
import iid.IntentTask;
import iid.MessengerIpcClient;
import iid.MessengerRequest;
import iid.ServiceHandler;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import tasks.DirectExecutor;
import com.google.android.gms.tasks.Task;
import tasks.TaskCompletion;
import com.google.android.gms.tasks.RuntimeExecutionException;
import tasks.TaskHolder;

public final class TaskDispatcher implements Runnable {
  public final int       kind;
  public final Object    target;   // the receiver / holder
  public final Object    argument; // e.g. the inner Task

  /**
   * The roles of target and argument depend on kind; kind 6 also has its own constructor below.
   */
  public TaskDispatcher(int kind, Object target, Object argument) {
    this.kind     = kind;
    this.target   = target;
    this.argument = argument;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        ServiceBinder service = (ServiceBinder) this.target;
        service.eventManager.ensureInitialized();
        EventManager eventManager = service.eventManager;
        AppMetadata appInfo = (AppMetadata) this.argument;

        eventManager.assertBackground();
        eventManager.assertInitialized();
        // An empty app id throws here, before anything is persisted.
        Preconditions.checkNotEmpty(appInfo.appId);
        eventManager.persistAppInfo(appInfo);

        break;
      }

      case 1: {
        AppMeasurementBridge appMeasurementBridge = (AppMeasurementBridge) this.target;
        MeasurementService service = appMeasurementBridge.service;

        if (service == null) {
          appMeasurementBridge.getLogger().warning.log("Failed to send current screen to service");
          break;
        }
        try {
          ScreenInfo screen = (ScreenInfo) this.argument;
          // A null screen is still sent, as timestamp 0 with a null name and class.
          if (screen == null) {
            service.setCurrentScreen(0L, null, null, (appMeasurementBridge.getContext().getPackageName()));
          } else {
            service.setCurrentScreen(screen.timestamp, screen.screenName, screen.screenClass, (appMeasurementBridge.getContext().getPackageName()));
          }
          // Local screen state is updated only after the remote call returns; a RemoteException
          // skips the update and is only logged.
          appMeasurementBridge.updateScreenState();
        } catch (RemoteException e) {
          appMeasurementBridge.getLogger().warning.log(e, "Failed to send current screen to the service");
        }

        break;
      }

      case 2: {
        AppMeasurementBridge appMeasurementBridge = ((ConnectionCallback) this.target).bridge;
        ComponentName name = (ComponentName) this.argument;

        appMeasurementBridge.assertMain();
        // Only a bridge that still holds a service clears it and reconnects, so a repeated
        // disconnect notice does not start a second connect.
        if (appMeasurementBridge.service != null) {
          appMeasurementBridge.service = null;
          appMeasurementBridge.getLogger().info.log(name, "Disconnected from device MeasurementService");
          appMeasurementBridge.assertMain();
          appMeasurementBridge.connect();
        }
      
        break;
      }

      case 3: {
        TaskCompletion completion = (TaskCompletion) this.target;
        Task result;
        try {
          result = (Task) ((Continuation) completion.continuation).then((Task) this.argument);
        } catch (RuntimeExecutionException e) {
          // A wrapped failure is unwrapped so the completion sees the underlying exception
          // whenever that cause is an Exception.
          if (e.getCause() instanceof Exception) {
            completion.completer.setException((Exception) e.getCause());
          } else {
            completion.completer.setException(e);
          }
          return;
        } catch (Exception e) {
          completion.completer.setException(e);
          return;
        }
        // null result check
        if (result == null) {
          // The continuation must return a task, so a null result fails the outer completion
          // instead of leaving it pending.
          completion.fail(new NullPointerException("Continuation returned null"));
        } else {
          // attach to inner task
          DirectExecutor exec = DirectExecutor.INSTANCE;
          // The completion listens to the returned task on a direct executor, so the inner task's
          // success, failure or cancellation is passed on as soon as it settles.
          result.addOnSuccessListener (exec, completion);
          result.addOnFailureListener(exec, completion);
          result.addOnCanceledListener(exec, completion);
        }
        break;
      }

      case 4: {
        TaskHolder holder = (TaskHolder) this.target;
        // The result is set only while a completer is still attached, and this is checked under
        // the holder's lock.
        synchronized (holder.lock) {
          if (holder.completer != null) {
            Task task = (Task) this.argument;
            holder.completer.setResult(task.getResult());
          }
        }
        break;
      }


      case 5: {
        TaskCompletion completion = (TaskCompletion) this.target;
        Task task = (Task) this.argument;
        Task result;

        try {
          // Unlike kind 3, a CancellationException here cancels the completion instead of failing
          // it.
          result = ((SuccessContinuation) completion.continuation).then(task.getException());
        } catch (RuntimeExecutionException e) {
          if (e.getCause() instanceof Exception) {
            completion.fail((Exception) e.getCause());
          } else {
            completion.fail(e);
          }
          return;
        } catch (CancellationException e) {
          completion.cancel();
          return;
        } catch (Exception e) {
          completion.fail(e);
          return;
        }

        // attach to inner task
        DirectExecutor exec = DirectExecutor.INSTANCE;
        result.addOnSuccessListener (exec, completion);
        result.addOnFailureListener(exec, completion);
        result.addOnCanceledListener(exec, completion);
        break;
      }

      case 6: {
        MessengerIpcClient queue = (MessengerIpcClient) this.argument;
        int requestId = ((MessengerRequest) this.target).id;

        // The lookup, removal and failure happen while holding the queue's lock, and a request
        // that is already answered or removed is no longer pending and is left alone.
        synchronized (queue) {
          MessengerRequest request = queue.pending.get(requestId);
          if (request != null) {
            Log.w("MessengerIpcClient", new StringBuilder(31).append("Timing out request: ").append(requestId).toString());
            queue.pending.remove(requestId);
            // The request fails with code 3 and a timeout message, then the queue checks whether
            // it has emptied.
            request.fail(new FailureResponse(3, "Timed out waiting for response"));
            queue.checkEmpty();
          }
        }
        break;
      }

      default:
        if (Log.isLoggable("EnhancedIntentService", Log.DEBUG)) {
          Log.d("EnhancedIntentService", "bg processing of the intent starting now");
        }

        IntentDispatcher dispatcher = ((ServiceHandler) this.target).dispatcher;
        IntentTask task = (IntentTask) this.argument;

        dispatcher.dispatch(task.intent);
        // The task is finished only after dispatch returns, so an exception from dispatch skips
        // it.
        task.finish();
    }

  }

  /**
   * The queue goes to argument and the request to target, which is the layout kind 6 in run
   * expects.
   */
  public TaskDispatcher(MessengerIpcClient queue, MessengerRequest request) {
    this.kind     = 6;
    this.argument = queue;
    this.target   = request;
  }
}
