/*
 * Declares an Attachment repository with one extra suspending call that loads a single attachment
 * from its URL.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.model.common.Attachment

interface AttachmentRepository : IRepository<Attachment> {

    suspend fun getAttachment(url: String): Attachment

}
