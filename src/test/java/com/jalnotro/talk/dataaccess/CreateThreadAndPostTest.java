/*
 * Creates a thread and then a reply through the Retrofit services, each with an image part, and
 * checks that the server turns refusals into codes the screens can read. The create and post
 * services are built with the client flag true, and the single-thread read with false. The reply
 * needs the id that the server gives the new thread, so the steps must run in this order. Auth is
 * sent as a Bearer header made from the token that loginAs stores in UserManager.
 */
package com.jalnotro.talk.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalnotro.talk.common.APICode;
import com.jalnotro.talk.common.ApiError;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.PostItem;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.response.SinglePostResponse;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.RetroFitClient;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/** Starting a thread (NewThreadActivity), opening it (PostActivity) and replying (NewPostActivity), as APIUtils builds their services. */
public class CreateThreadAndPostTest extends DataTestBase {

    private ThreadFeedDataFactory.CreateNewThread threads() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), true).create(ThreadFeedDataFactory.CreateNewThread.class);
    }

    /**
     * Each text field is sent as its own multipart part, with the string encoded by OkHttp.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private static MultipartBody.Part image(String part) throws Exception {
        // createTempFile gives each call a unique name with a .jpg suffix, which becomes the
        // part's file name; the four bytes written are the whole file body.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return MultipartBody.Part.createFormData(part, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    @Test
    public void aNewThreadWithAnImageThenAReplyWithAnImage() throws Exception {
        loginAs("mumof2");
        String auth = "Bearer " + UserManager.currentToken();
        // The trailing null parts are left out of the request by Retrofit, so only one image goes
        // up.
        Response<ThreadsResponse> created = threads().createThread(auth, text("4"), text("Weaning at six months"),
                text("When did you start?"), text("mumof2"), image("image1"), null, null).execute();
        // APICode.success is compared with the HTTP status of the raw response.
        assertEquals(APICode.success.num(), created.code());
        ThreadItem thread = created.body().getThread();
        assertEquals("Weaning at six months", thread.getName());
        ThreadFeedDataFactory.GetThread getThread = RetroFitClient.getRetrofit(Constants.BASE_URL(), false).create(ThreadFeedDataFactory.GetThread.class);
        // Reading the thread back by its new id shows that the server stored it and serves it
        // under the same id.
        assertEquals(thread.getId(), getThread.loadSingleThread("api/v1/forums/threads/" + thread.getId()).execute().body().getThread().getId());

        PostFeedDataFactory.CreateNewPost posts = RetroFitClient.getRetrofit(Constants.BASE_URL(), true).create(PostFeedDataFactory.CreateNewPost.class);
        // The thread id returned above is the reply's first field, which ties the post to the new
        // thread, as the assertion below checks.
        Response<SinglePostResponse> reply = posts.createPost(auth, text(thread.getId()), text("At six months, with purees."),
                text("mumof2"), text("0"), image("image1"), null, null).execute();
        PostItem post = reply.body().getPost();
        assertEquals(thread.getId(), post.getThread_id());
        assertEquals(1, post.getImages().size());
    }

    @Test
    public void refusalsCarryTheCodesTheScreensLookFor() throws Exception {
        loginAs("newbie");
        // newbie's account is not confirmed, so the server refuses, and isInResponse finds the
        // unconfirmedAccount code in that response.
        Response<ThreadsResponse> unconfirmed = threads().createThread("Bearer " + UserManager.currentToken(), text("4"),
                text("Hello"), text("First post"), text("newbie"), null, null, null).execute();
        assertTrue(APICode.unconfirmedAccount.isInResponse(unconfirmed));

        loginAs("mumof2");
        // The username field names someone other than the logged-in user, so the refusal carries
        // invalidUsername among its codes.
        Response<ThreadsResponse> wrongName = threads().createThread("Bearer " + UserManager.currentToken(), text("4"),
                text("Hello"), text("First post"), text("someoneelse"), null, null, null).execute();
        // The error body is a one-time stream, read here straight into ApiError.
        ApiError error = new Gson().fromJson(wrongName.errorBody().charStream(), ApiError.class);
        assertTrue(error.getCodes().contains(APICode.invalidUsername.num()));
    }
}
