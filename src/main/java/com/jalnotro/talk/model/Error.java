package com.jalnotro.talk.model;

import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

/**
 * An error of a JSON:API answer (registration).
 */
@Type("error")
public class Error extends Resource {
}
