/*
 * Talks to the sync server over HTTP through OkHttp. Each request URL is the shared base URL plus
 * a path plus query parameters: product flags, and for the parametized calls also the passphrase,
 * the primary baby's date of birth, the unsaved-changes option and the sync version. ping,
 * registerBackdoorKey and sendRegistrationToken walk the host list and call createBaseUrl for each
 * host, which rewrites the shared baseUrl field. merge and checkVersion make one request to
 * whatever baseUrl holds at that moment. A successful merge streams the reply zip into the
 * external cache and wraps that file in a MergeToServerResponse.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyRegistry;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.gcm.FeedBabySyncGcmRegistry;
import au.com.melridex.android.babyfeeding.sync.SyncLastFinishedStatus;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ProInstalledRegistry;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedBabyServerBroker {
		
	private static final int SUCCESS_CODE = 200;
	/**
	 * Besides a 2xx status, ping and registerBackdoorKey require the body to equal this text
	 * exactly before a host counts as answering.
	 */
	private static final String SUCCESS_STRING = "success";
	
	/**
	 * Sent as sync_version on every parametized URL.
	 */
	private static final Integer SYNC_VERSION = 17;
	/**
	 * Hosts are tried in this order by the looping calls. The first one is also the fallback in
	 * getBaseUrl. Every name passes through host(), so the babysync.host property replaces all of
	 * them at once.
	 */
	private static final List<String> AVAILABLE_HOST_NAMES = new ArrayList<String>(Arrays.asList("www.babysync.example", "www.babysync-a1.example", "203.0.113.10"));
	
	private final Context context;
	private ApplicationPropertiesRegistry registry;
	private BabyRegistry babyRegistry;
	private ProInstalledRegistry proInstalledRegistry;
	private final FeedBabySyncGcmRegistry feedBabySyncGcmRegistry;
	
	private String baseUri = "feedbabysync_v12";
	
	/**
	 * Shared by all requests and null until set. Each looping call overwrites it per host,
	 * including the value the constructor set. After a loop it holds the host that answered, or
	 * the last host tried.
	 */
	private String baseUrl;
	
	public FeedBabyServerBroker(Context context) {
		this.context = context;
		registry = new ApplicationPropertiesRegistryImpl(context);
		babyRegistry = new BabyRegistryImpl(context);
		proInstalledRegistry = new ProInstalledRegistry(context);
		feedBabySyncGcmRegistry = new FeedBabySyncGcmRegistry(context);
		// baseUrl is preset only for an unpaid install. Otherwise it stays null until a looping
		// call sets it.
		if(!registry.isPaidFor()) {
			// point them to a invalid location.
			baseUrl = "http://" + host("www.babysync.example") + "/feedbabysyncnotallowed";
		}
	}
	
	/**
	 * With no host chosen yet, this builds the same URL createBaseUrl would build for the first
	 * host.
	 */
	private String getBaseUrl() {
		if (baseUrl != null) {
			return baseUrl;
		}
		return "http://" + host("www.babysync.example") + "/" + baseUri;
	}
	
	private void createBaseUrl(String hostname) {
		baseUrl = "http://" + host(hostname) + "/" + baseUri;
	}

	/**
	 * The system property "babysync.host" (host[:port]) stands in for every named host, e.g. a
	 * sync server on this machine.
	 */
	private static String host(String hostname) {
		return System.getProperty("babysync.host", hostname);
	}
	
	/**
	 * Stops at the first host that answers 2xx with body "success" and returns true. A host that
	 * throws IOException is logged and the next one is tried. If no host succeeds, the result is
	 * false. The URL carries only the default product parameters.
	 */
	public boolean registerBackdoorKey(String backdoorKey) {
		for(String hostname:AVAILABLE_HOST_NAMES) {
			createBaseUrl(hostname);
			try {
				OkHttpClient client = createDefaultOkHttpClient();
				String url = createDefaultUrl("/backdoorregistration");
				url += ("&backdoorkey=" + backdoorKey);
				Request request = new Request.Builder().url(url).build();
				Response response = client.newCall(request).execute();
				if(response.isSuccessful()) {
					if(SUCCESS_STRING.equals(response.body().string())) {
						return true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Unlike the other loops, this never stops early. It sends the token to every host and ignores
	 * each reply apart from closing its body.
	 */
	public void sendRegistrationToken(String deviceToken, String syncDeviceId) {
		for(String hostname:AVAILABLE_HOST_NAMES) {
			createBaseUrl(hostname);
			try {
				OkHttpClient client = createDefaultOkHttpClient();
				String url = constructParametizedUri("/registerDeviceToken");
				url += ("&deviceToken=" + deviceToken + "&sync_device_id=" + syncDeviceId);
				Request request = new Request.Builder().url(url).build();
				client.newCall(request).execute().body().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The paid check comes before the loop, so an unpaid ping leaves baseUrl untouched. A failed
	 * status has its body closed and the next host is tried. When all hosts fail, the second
	 * exception is thrown.
	 */
	public void ping() throws PingFailedException {
		if(!registry.isPaidFor()) {
			throw new PingFailedException("Sync is no longer available because your trial has finished.");
		}
		for(String hostname:AVAILABLE_HOST_NAMES) {
			createBaseUrl(hostname);
			try {
				OkHttpClient client = createDefaultOkHttpClient();
				Request request = new Request.Builder().url(createDefaultUrl("/ping")).build();
				Response response = client.newCall(request).execute();
				if(response.isSuccessful()) {
					if(SUCCESS_STRING.equals(response.body().string())) {
						return;
					}
				} else {
					response.body().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		throw new PingFailedException("Feed Baby Server is not available at the moment. Please contact support for more information.");
	}
	
	/**
	 * A new client per request: 10 s to connect and 60 s each for reads and writes. These limits
	 * bound how long one host can stall a loop.
	 */
	private OkHttpClient createDefaultOkHttpClient() {
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setWriteTimeout(60, TimeUnit.SECONDS);
		client.setReadTimeout(60, TimeUnit.SECONDS);
		return client;
	}

	/**
	 * Always throws. The stream-based form is not accepted.
	 */
	public MergeToServerResponse merge(InputStream oldZip, File newZip, HandleUnsavedChangesOption handleUnsavedChangesOption, String syncDeviceId) throws SaveToServerFailedException {
		throw new SaveToServerFailedException("UNSUPPORTED. UPGRADING VIA MERGE SYNC IS NOT SUPPORTED ANYMORE. PLEASE CONTACT ACME SUPPORT FOR HELP");
	}

    /**
     * Posts to /merge on the current baseUrl only; there is no host loop here.
     */
    public MergeToServerResponse merge(File newZip, HandleUnsavedChangesOption handleUnsavedChangesOption, String syncDeviceId, SyncLastFinishedStatus syncLastFinishedStatus) throws SaveToServerFailedException {
        return merge(newZip, handleUnsavedChangesOption, syncDeviceId, syncLastFinishedStatus, "/merge");
    }
	
	/**
	 * The zip goes up as multipart form part "newZip" with type application/zip. A 2xx reply is
	 * saved to a temp file. Any other status has its body parsed by getErrorMessage and thrown as
	 * "Failed. " plus that text.
	 */
	private MergeToServerResponse merge(File newZip, HandleUnsavedChangesOption handleUnsavedChangesOption, String syncDeviceId, SyncLastFinishedStatus syncLastFinishedStatus, String postUri) throws SaveToServerFailedException {
		FeedBabyLogger.d("Sending newZipFile [" + newZip.getAbsolutePath() + "] up as the contents of this sync.");
		FileInputStream newZipFileInputStream = null;
		try {
			// Opening the stream first makes a missing or unreadable file fail here, and the
			// general handler below wraps that failure.
			newZipFileInputStream = new FileInputStream(newZip);
			OkHttpClient client = createDefaultOkHttpClient();
			String registrationToken = feedBabySyncGcmRegistry.getToken();
			String url = constructParametizedUri(postUri, handleUnsavedChangesOption);
            url += ("&lastSyncFinishedStatus=" + syncLastFinishedStatus.name() + "&sync_device_id=" + syncDeviceId);
			// The token is optional. When it is null, the parameter is left out entirely.
			if(registrationToken != null) {
				url += ("&deviceToken=" + registrationToken);	
			}
			MediaType mediaType = MediaType.parse("application/zip");
			RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("newZip", "newZip",RequestBody.create(mediaType, newZip)).build();
			Request request = new Request.Builder().url(url).post(requestBody).build();
			Response response = client.newCall(request).execute();
			if (response == null) {
				throw new SaveToServerFailedException("No response from Feed Baby Server. Please contact support for more information.");
			}
            if(response.isSuccessful()) {
                return createMergeToServerResponse(response);
            } else {
            	String errorMessage = getErrorMessage(response.body().string());
                throw new SaveToServerFailedException("Failed. " + errorMessage);
            }
        } catch (final SaveToServerFailedException ex) {
			throw ex;
		} catch (final Exception exception) {
			throw new SaveToServerFailedException(exception.getMessage());
		} finally {
			closeInputStreams(newZipFileInputStream);
		}
	}
	
	/**
	 * Expects a body such as "errorMessage,Wrong passphrase", which yields "Wrong passphrase".
	 * Fewer than two comma pieces, or any other first key, gives "". Text after a second comma is
	 * dropped.
	 */
	private String getErrorMessage(String value) throws IOException {
		String[] pieces = value.split(",");
		if(pieces.length < 2) {
			return "";
		}
        String key = pieces[0];
        String errorMessage = pieces[1];
        if(!"errorMessage".equals(key)) {
        	return "";
        }
        return errorMessage;
	}
	
	/**
	 * With no option given, the builder below falls back to PREFER_SERVER_DATA.
	 */
	private String constructParametizedUri(String path) {
		return constructParametizedUri(path, null);
	}
	
	/**
	 * The year is left unpadded, while the "00" pattern pads month and day. For example, 2015, 3,
	 * 7 becomes dob_year=2015&dob_month=03&dob_day=07. The option is appended through its string
	 * form.
	 */
	private String constructParametizedUri(String path, HandleUnsavedChangesOption handleUnsavedChangesOption) {
		// A primary baby with a date of birth must exist, since both are dereferenced directly.
		BabyDateOfBirth dateOfBirth = babyRegistry.getPrimary().getBabyDateOfBirth();

		String dateOfBirthYear = String.valueOf(dateOfBirth.getYear());
		DecimalFormat doubleDigitPrecisionFormat = new DecimalFormat("00");

		String dateOfBirthMonth = doubleDigitPrecisionFormat.format(dateOfBirth.getMonthOfYear());
		String dateOfBirthDay = doubleDigitPrecisionFormat.format(dateOfBirth.getDayOfMonth());
		
		String passphrase = registry.getSynchronizationPassphrase();

        HandleUnsavedChangesOption selectedHandleUnsavedChangesOption = handleUnsavedChangesOption;
        if(selectedHandleUnsavedChangesOption == null) {
            selectedHandleUnsavedChangesOption = HandleUnsavedChangesOption.PREFER_SERVER_DATA;
        }
		String defaultUrl = createDefaultUrl(path);
		defaultUrl += ("&passphrase=" + passphrase + "&dob_year=" + dateOfBirthYear + "&dob_month=" + dateOfBirthMonth + "&dob_day=" + dateOfBirthDay + "&handle_unsaved_changes=" + selectedHandleUnsavedChangesOption + "&sync_version=" + SYNC_VERSION.toString());
		return defaultUrl;
	}
	
	/**
	 * The query starts with '?', so callers append further parameters with '&'. product follows
	 * isPro and flavor follows isUnderlyingPro, each as pro or lite. serverVersionCode is always
	 * 1.
	 */
	private String createDefaultUrl(String path) {
		String purchased = registry.isPro() ? "pro" : "lite";
		String underlyingProductInstalled = registry.isUnderlyingPro() ? "pro" : "lite";
		String defaultUrl = getBaseUrl() + path + "?product=" + purchased + "&serverVersionCode=1&flavor=" + underlyingProductInstalled;
		return defaultUrl;
	}
	
	/**
	 * The temp file is left on disk for the caller to read.
	 */
	private MergeToServerResponse createMergeToServerResponse(Response response) throws IOException {
		File newZipTemporaryFile = writeContentToTemporaryFile(response);
		
		MergeToServerResponse mergeToServerResponse = new MergeToServerResponse();
		mergeToServerResponse.setNewServerZipFile(newZipTemporaryFile);
		
		return mergeToServerResponse;
	}
	
	@SuppressWarnings("resource")
	public String checkVersion() {
		String path = "/checkversion";
		OkHttpClient client = createDefaultOkHttpClient();
		try {
			String url = constructParametizedUri(path);
			Request request = new Request.Builder().url(url).build();
			Response response = client.newCall(request).execute();
			if(response.isSuccessful()) {
				return response.body().string();
			}
			response.body().close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return null;
	}
	
	/**
	 * Writes into sync/import under the external cache dir, naming the file from the current
	 * milliseconds plus .fbk.zip. If the directory cannot be created, opening the output stream
	 * throws IOException to the caller.
	 */
	private File writeContentToTemporaryFile(Response response) throws IOException {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			inputStream = response.body().byteStream();
			
			File cacheDir = context.getExternalCacheDir();
			File importDirectory = new File(cacheDir, "/sync/import");
			importDirectory.mkdirs();
			File newZip = new File(importDirectory, System.currentTimeMillis() + ".fbk.zip");
			
			outputStream = new FileOutputStream(newZip);
			
			byte[] buffer = new byte[1024];
	        int read = 0;
	        while ( (read = inputStream.read(buffer)) != -1 ) {
	            // Copy the response body into the temporary file.
	            outputStream.write(buffer, 0, read);
	        }
	        outputStream.flush();
			
			return newZip;
		} finally {
			// The finally block closes both streams on success and on failure: output first, then
			// input.
			closeOutputStreams(outputStream);
			closeInputStreams(inputStream);
		}		
	}
	
	private void closeOutputStreams(FileOutputStream outputStream) {
		CloseableUtility.close(outputStream);
	}

	private void closeInputStreams(InputStream oldZipFileInputStream) {
		CloseableUtility.close(oldZipFileInputStream);
	}
	
}
