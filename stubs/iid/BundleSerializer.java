// Stand-in for Firebase instance id internals: sends a request bundle over a channel.
package iid;

import android.os.Bundle;

import java.io.IOException;

public final class BundleSerializer {
	public final Channel channel;

	public BundleSerializer(Channel channel) {
		this.channel = channel;
	}

	public interface Channel {
		Bundle exchange(Bundle request) throws IOException;
	}
}
