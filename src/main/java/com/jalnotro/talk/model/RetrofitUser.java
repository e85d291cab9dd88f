package com.jalnotro.talk.model;

import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

/**
 * The user of a JSON:API registration answer.
 */
@Type("user")
public class RetrofitUser extends Resource {
}
